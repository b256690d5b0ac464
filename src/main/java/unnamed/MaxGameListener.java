package unnamed;

/**
 * 游戏事件监听器接口 - 用于通知游戏状态变化
 */
public interface MaxGameListener {
    /** 游戏通关时回调 */
    void onMaxGameComplete();
    
    /** 游戏结束时回调 */
    void onMaxGameover();
}
