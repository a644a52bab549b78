/*
 * Game-side callback, stored in Brasaria_Statics by Brasaria_Entry_Model.Init.
 */
package brasaria.android.pay;

/**
 * 游戏实现：初始化回调
 */
public interface Brasaria_CallBackListener {
    void Brasaria_InitSuccess();
}
