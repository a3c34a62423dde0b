/*
 * Checks the profile, chat and history dialogs on two paired screens. Values are planted in the
 * profile and dialogs are opened through the activity. Their buttons are clicked directly, and the
 * dialog views are read back as text.
 */
package app.game.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.game.ui.dialogs.ChatDialog;
import app.game.ui.dialogs.GamesHistoryDialog;
import elmelio.checkers.shashki.obleza.R;
import elmelio.game.data.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Issue 11: the profile dialog, the chat and the games history during an online game. */
@RunWith(RobolectricTestRunner.class)
public class ProfileChatHistoryTest extends TwoPlayers {

    @Test
    public void aboutMeShowsWinsAndEloAndResetThenRestoreBringsThemBack() {
        AppConfig profile = white.settings.getOnlineInfo();
        profile.wins = 7;
        profile.elo = 1345;
        white.handleMenuCommand(new String[0], R.string.term_online_about_me);
        Dialog about = ShadowDialog.getLatestDialog();
        // Flattens the stats grid to its texts in order, so a value follows its label: the entry
        // after the Elo label must begin with 1345.
        List<String> stats = texts(about.findViewById(R.id.infoData));
        assertTrue(stats.contains("7"));
        assertTrue(stats.get(stats.indexOf(white.getString(R.string.term_stat_elo)) + 1).startsWith("1345,"));

        about.findViewById(R.id.btnOnlineInfoSettings).performClick();
        // Reset asks for confirmation, and OK then sets wins to 0 and Elo to 1200.
        about.findViewById(R.id.dialogButtonReset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(0, white.settings.getOnlineInfo().wins);
        assertEquals(1200, (int) white.settings.getOnlineInfo().elo);

        white.handleMenuCommand(new String[0], R.string.term_online_about_me);
        about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.btnOnlineInfoSettings).performClick();
        // Restore brings back the 7 wins and the 1345 Elo. The live profile must then be a
        // separate object, not the backup itself.
        about.findViewById(R.id.dialogButtonRestore).performClick();
        assertEquals(7, white.settings.getOnlineInfo().wins);
        assertEquals(1345, (int) white.settings.getOnlineInfo().elo);
        assertNotSame(white.settings.getOnlineInfoBackup(), white.settings.getOnlineInfo());
    }

    @Test
    public void aChatMessageReachesTheOtherPlayerUntilTheSenderIsBlocked() {
        // Each screen keeps its open chat dialog in boardOptions, which is read right after
        // opening.
        black.btnChat_Click(null);
        ChatDialog blackChat = black.boardOptions.chatDialog;
        white.btnChat_Click(null);
        ChatDialog whiteChat = white.boardOptions.chatDialog;

        say(whiteChat, "hello");
        // The message arrives capitalised, so the log is searched for Hello.
        assertTrue(log(blackChat).contains("Hello"));

        // After Black blocks White, a later message from White must not reach Black's log.
        blackChat.findViewById(R.id.btnBlock).performClick();
        say(whiteChat, "are you there");
        assertFalse(log(blackChat).contains("there"));
    }

    @Test
    public void aFinishedOnlineGameIsInTheGamesHistory() {
        // Black surrenders, and White's history then lists that one game with Black's name.
        black.btnSurrender_Click(null);
        idle();
        GamesHistoryDialog.show(white, white.settings, false);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains(black.getDialogHost().name));
    }

    /**
     * Types into the input, sends, and idles the main looper so the message is delivered before
     * the caller checks.
     */
    static void say(ChatDialog chat, String text) {
        ((EditText) chat.findViewById(R.id.chatInput)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
        idle();
    }

    static String log(ChatDialog chat) {
        return ((TextView) chat.findViewById(R.id.chatLog)).getText().toString();
    }

    /**
     * Walks depth first, so texts come in layout order. Buttons and edit fields count too, since
     * they are TextViews; other views add nothing.
     */
    static List<String> texts(View view) {
        List<String> result = new ArrayList<String>();
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }
}
