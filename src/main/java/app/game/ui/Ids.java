/*
 * Re-exports the view ids of the online screens from game.ui.R as constants of this package, so
 * those screens refer to one list.
 */
package app.game.ui;

import game.ui.R;

/** The R.id ids the online screens use. */
public class Ids {
    public static final int btnBlock = R.id.btnBlock;
    public static final int btnChatToggle = R.id.btnChatToggle;
    public static final int btnOnlineInfoSettings = R.id.btnOnlineInfoSettings;
    public static final int btnSend = R.id.btnSend;
    public static final int btnVip = R.id.btnVip;
    public static final int chShowCustomAvatar = R.id.chShowCustomAvatar;
    public static final int chatInput = R.id.chatInput;
    public static final int chatLog = R.id.chatLog;
    public static final int country = R.id.country;
    public static final int countryChoice = R.id.countryChoice;
    public static final int dialogButtonComplaint = R.id.dialogButtonComplaint;
    public static final int dialogButtonOK = R.id.dialogButtonOK;
    public static final int dialogButtonReset = R.id.dialogButtonReset;
    public static final int dialogButtonRestore = R.id.dialogButtonRestore;
    public static final int fullName = R.id.fullName;
    /**
     * BoardOptions finds the avatar image here and replaces it after a new image is picked.
     */
    public static final int imgAvatar = R.id.imgAvatar;
    public static final int infoData = R.id.infoData;
    public static final int list = R.id.list;
    public static final int title = R.id.title;
    /**
     * BoardOptions shows, updates and hides the countdown through this id, which must keep the
     * layout's spelling.
     */
    public static final int txtTimemout = R.id.txtTimemout;
}
