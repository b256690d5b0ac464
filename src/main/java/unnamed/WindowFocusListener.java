package unnamed;

/** 窗口焦点改变回调接口 */
public interface WindowFocusListener {
    /** 当窗口获得/失去焦点时调用 */
    void onWindowFocusChanged(boolean hasFocus);
}
