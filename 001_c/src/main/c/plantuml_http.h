/* The C of NativeHttp, through libcurl. It joins the one unit of TeaVM's all.c, which includes every class. */
#include "plantuml_http.c"
