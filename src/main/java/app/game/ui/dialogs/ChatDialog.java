/*
 * Builds the chat dialog and wires its buttons: sending a line, switching chat on or off, blocking
 * the current opponent and closing. The dialog registers itself on the game controller through
 * show and clears that link when dismissed, so the controller holds a dialog only while one is
 * open. refresh rebuilds the whole log from the game's messages each time; it runs once before
 * showing and again after every send or toggle.
 */
package app.game.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.game.ui.BoardOptions;
import app.game.ui.ChatMessage;
import app.game.ui.Drawables;
import app.game.ui.Ids;
import app.game.ui.Layouts;
import app.game.ui.Strings;
import app.util.AppUtils;
import elmelio.ui.settings.GameBase;
import game.ui.AppDialog;
import j.util.StringUtil;

/** The chat with the opponent: the messages, a line to send, chat on/off and blocking the opponent. */
public class ChatDialog extends AppDialog {
    public final GameBase settings;
    public final BoardOptions game;

    public ChatDialog(Context context, final GameBase settings, final BoardOptions game) {
        super(context, Layouts.chat_dialog, Drawables.message_box);
        this.settings = settings;
        this.game = game;

        final EditText input = (EditText) findViewById(Ids.chatInput);
        findViewById(Ids.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Input that StringUtil.isBlank rejects stays in the field and nothing is sent.
                if (!StringUtil.isBlank(text)) {
                    game.sendChat(text);
                    input.setText("");
                    refresh();
                }
            }
        });
        findViewById(Ids.btnChatToggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.isChatEnabled()) {
                    settings.disableChat();
                } else {
                    settings.enableChat();
                }
                refresh();
            }
        });
        findViewById(Ids.btnBlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no opponent the tap does nothing; after blocking, the dialog is neither
                // refreshed nor closed.
                if (game.opponent != null) {
                    AppUtils.addChatBlacklistEntry(settings, game.opponent.name);
                }
            }
        });
        findViewById(Ids.dialogButtonOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the controller's reference when the dialog goes away keeps it from
                // pointing at a closed dialog.
                game.chatDialog = null;
            }
        });
    }

    /**
     * Each message becomes one line, sender and text joined by a colon and a space. The toggle
     * button names the action a tap would take, so it reads disable while chat is on.
     */
    public void refresh() {
        StringBuilder log = new StringBuilder();
        for (ChatMessage message : game.messages.entries) {
            log.append(message.sender).append(": ").append(message.text).append('\n');
        }
        ((TextView) findViewById(Ids.chatLog)).setText(log.toString());
        ((Button) findViewById(Ids.btnChatToggle)).setText(
                settings.isChatEnabled() ? Strings.term_menu_disable_chat : Strings.term_menu_enable_chat);
    }

    public static void show(Context context, GameBase settings, BoardOptions game) {
        ChatDialog dialog = new ChatDialog(context, settings, game);
        // Registered before refresh and show, so the controller can reach the dialog as soon as it
        // exists.
        game.chatDialog = dialog;
        dialog.refresh();
        dialog.show();
    }
}
