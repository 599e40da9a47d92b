/*
 * Gathers the info button, result edit and main layout view ids as constants assigned once
 * statically.
 */
package app.ids.main;

public abstract class ViewIds {

    public static final int infoButtonId;
    public static final int resultEditId;
    public static final int mainLayId;

    static{
        infoButtonId = R.id.info_button;
        resultEditId = R.id.result_edit;
        mainLayId = R.id.mainLay;
    }
}
