/*
 * Holds the form's working values: source account, kind (-1 for a transfer), transfer target and
 * edited schedule, with 0 meaning unset.
 */
package tw.obmebex.mycharge.charge.editor;

import tw.obmebex.mycharge.charge.Duration;

/**編輯表單的暫存狀態物件*/
class EditState {

    private boolean modified;
    Duration schedule;
    short accountId;
    short kind;
    short targetId;
    final TimeChargeEditDialog host;


    EditState(TimeChargeEditDialog host){
        this.host=host;
        this.modified=false;
    }



}
