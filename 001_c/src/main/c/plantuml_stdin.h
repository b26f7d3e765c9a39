/* The C of NativeStdin, the standard streams. It joins the one unit of TeaVM's all.c, which includes every class. */
#include "plantuml_stdin.c"
