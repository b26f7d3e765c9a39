/* The C of NativeCanvas, drawn with cairo. It joins the one unit of TeaVM's all.c, which includes every class. */
#include "plantuml_canvas.c"
