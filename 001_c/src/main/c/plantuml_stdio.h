/* The C of NativeStdio, the standard streams. It joins the one unit of TeaVM's all.c, which includes every class. */
#include "plantuml_stdio.c"
