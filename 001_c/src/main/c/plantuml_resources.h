/* The C of NativeResources and the canvas. It joins the one unit of TeaVM's all.c, which includes every class. */
#include "plantuml_resources.c"
