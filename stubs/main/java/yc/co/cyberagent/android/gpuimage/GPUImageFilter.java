// Stand-in for the GPUImage library's filter (a renderer): the plain filter, which leaves the picture as it is.
package yc.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
