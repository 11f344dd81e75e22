package tw.obmebex.mycharge.charge.editor;

import tw.obmebex.mycharge.charge.TimeToChargeMission;

/**
 * 編輯收支表單的監聽器
 */
public interface EditListener {
    /**表單項目已新增且驗證通過**/
    void onEntryAdded(TimeToChargeMission mission);
    /**表單項目已移除**/
    void onEntryRemoved(TimeToChargeMission mission);
}
