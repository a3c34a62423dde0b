/*
 * Builds and shows the profile dialog with a player's online stats, country, name and avatar.
 * buildInfoDialog fills a four-row table of label and value cells, taking the local player's name
 * and avatar from the host player or the opponent's from OpponentInfo. show adds the local-only
 * controls: VIP badge, stats reset and restore, and a settings mode. That mode swaps the stats for
 * a country spinner and avatar controls wired to CountrySelectListener, AvatarClickListener and
 * CustomAvatarToggleListener. showOpponentInfo reuses the builder under the opponent title.
 */
package app.game.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import game.ui.AppDialog;
import elmelio.ui.settings.GameBase;
import elmelio.game.data.AppConfig;
import app.game.ui.online.AvatarLoader;
import app.util.CountryList;
import j.util.ResultCallback;
import j.util.StringUtil;
import elmelio.ui.games.SavedGameInfo;
import app.util.AppUtils;

public class PersonalInfoDialog extends AppDialog {
    public PersonalInfoDialog(Context context) {
        super(context, Layouts.personal_info_dialog, Drawables.message_box);
    }

    public static Spinner setupCountrySpinner(final BoardOptions board,
            final PersonalInfoDialog dialog, GameBase game) {
        final AppConfig playerInfo = game.getOnlineInfo();
        Spinner countryChoice = (Spinner) dialog.findViewById(Ids.countryChoice);

        CountryAdapter adapter = new CountryAdapter(board.activity);
        countryChoice.setAdapter(adapter);

        // The stored code is uppercased before the lookup; when it is not in the list, index -1
        // leaves the spinner at its default position.
        int countryPosition = CountryList.codes().indexOf(playerInfo.country.toUpperCase());
        if (countryPosition >= 0) {
            countryChoice.setSelection(countryPosition);
        }

        // Setup event listener
        countryChoice.setOnItemSelectedListener(new CountrySelectListener(playerInfo, dialog));

        return countryChoice;
    }

    public static TableRow createStatsRow(Context context, boolean highlight) {
        TableRow tableRow = new TableRow(context);
        tableRow.setGravity(Gravity.LEFT);

        // Shade every other row
        if (!highlight) {
            // Rows built with highlight false get this fixed background colour; in the info table
            // that shades rows two and four and leaves rows one and three plain.
            tableRow.setBackgroundColor(285212672);
        }

        tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return tableRow;
    }

    public static void addStatCell(Context context, TableRow tableRow,
            String cellContent, boolean bold) {

        // Every cell shares one text colour, padding of 2 by 1 pixels and size 12 in scaled
        // pixels; bold marks the value cells.
        TextView tv = new TextView(context);
        tv.setText(cellContent);

        if (bold) {
            tv.setTypeface(null, Typeface.BOLD);
        }

        tv.setTextColor(-12053741);
        tv.setPadding(2, 1, 2, 1);
        tv.setTextSize(12);

        tableRow.addView(tv);
    }

    public static void addStatRow(TableLayout table, TableRow row) {
        // Now add the row
        table.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static PersonalInfoDialog buildInfoDialog(boolean localInfo, final BoardOptions board,
            final GameBase game, AppConfig playerInfo, HostPlayer hostPlayer, OpponentInfo opponentInfo) {
      PersonalInfoDialog dialog = new PersonalInfoDialog(board.activity);

      Button btnOk = (Button) dialog.findViewById(Ids.dialogButtonOK);
      btnOk.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              dialog.dismiss();
          }
      });
     
      // Base values are the stored totals; for the local player, today's changes are appended
      // after commas, e.g. 10 wins with 2 won today shows "10,+2".
      String infoElo = Integer.toString((int) playerInfo.elo);
      String infoWins = Integer.toString(playerInfo.wins);
      String infoLosses = Integer.toString(playerInfo.losses);
      String infoDraws = Integer.toString(playerInfo.draws);
      
      game.getOnlineInfo();
      String infoName = "";
      
      if (localInfo) {
          float addedTodayElo = SavedGameInfo.getTodayAddedELO(game.getGameHistory());
          float addedElo = SavedGameInfo.getAddedELO(game.getGameHistory());
          
          // Gains above 99 lose their fractional part before printing, e.g. 99.5 becomes 99.0.
          if (addedElo > 99) {
              addedElo = (int) addedElo;
          }
          
          // The total gained ELO is appended only when it lies between -100 and 100. E.g. elo
          // 1500, a gain of 12.5 and 3 today give "1500,+12.5,+3.0", while a gain of 150 gives
          // "1500,+3.0".
          if ((addedElo > 0 && addedElo > 100) ||	(addedElo < 0 && addedElo < -100)) {
              // do nothing
          } else {
              infoElo += (addedElo > 0) ? ",+" : ",";
              infoElo += addedElo;
          }
          infoElo += (addedTodayElo > 0) ? ",+" : ",";
          infoElo += addedTodayElo;
          
          // Result codes 1, 0 and -1 are counted for today and appended to wins, draws and losses
          // respectively, only when positive.
          int addedWins = SavedGameInfo.getTodayAddedGameResults(game.getGameHistory(), 1);
          int addedDraws = SavedGameInfo.getTodayAddedGameResults(game.getGameHistory(), 0);
          int addedLosses = SavedGameInfo.getTodayAddedGameResults(game.getGameHistory(), -1);
          
          if (addedWins > 0) {
              infoWins += ",+" + addedWins; 
          }
          if (addedDraws > 0) {
              infoDraws += ",+" + addedDraws; 
          }
          if (addedLosses > 0) {
              infoLosses += ",+" + addedLosses; 
          }
      }

      // Setup info information
      Context context = dialog.getContext();
      TableLayout table = (TableLayout) dialog.findViewById(Ids.infoData);
      table.setGravity(Gravity.LEFT);
      table.setStretchAllColumns(true);

      TableRow tr1 = createStatsRow(context, true);
      TableRow tr2 = createStatsRow(context, false);
      TableRow tr3 = createStatsRow(context, true);
      TableRow tr4 = createStatsRow(context, false);

      addStatCell(context, tr1, game.getString(Strings.term_stats_success), false);
      // String.format uses the default locale, so the decimal separator may be a comma; a rate of
      // 0.625 shows as "62.5%".
      String successRate = String.format("%.1f", playerInfo.successRate() * 100) + "%";
      addStatCell(context, tr1, successRate, true);
      addStatCell(context, tr1, game.getString(Strings.term_stat_elo), false);
      addStatCell(context, tr1, infoElo, true);

      addStatCell(context, tr2, game.getString(Strings.term_stats_won), false);
      addStatCell(context, tr2, infoWins, true);
      addStatCell(context, tr2, game.getString(Strings.term_stats_scores), false);
      {
          StringBuilder sb = new StringBuilder();

          // The score adds three per win, twice the sponsor value capped at 1000, and one per
          // draw, and subtracts one per loss. It then adds a fifth of the games played and two per
          // game for the first ten.
          int score = playerInfo.wins * 3 + Math.min(1000, playerInfo.sponsor * 2) + playerInfo.draws
                  - playerInfo.losses;
          score += playerInfo.gamesPlayed() / 5;
          score += Math.min(playerInfo.gamesPlayed(), 10) * 2;
          // only a tenth of the points above 7777 counts
          int bonus = (score > 7777 ? score - 7777 : 0) / 10;
          
          // The score is clamped to 0..7777, then a tenth of any excess over 7777 is added, with
          // 19999 as the ceiling. E.g. 10 wins, 2 draws, 4 losses, sponsor 0 and 16 games give
          // 30+2-4+3+20 = 51, while a raw 8777 shows 7877.
          sb.append(Math.min(19999, Math.min(7777, Math.max(0, score)) + bonus)).append("");
          addStatCell(context, tr2, sb.toString(), true);
      }	

      addStatCell(context, tr3, game.getString(Strings.term_stats_lost), false);
      addStatCell(context, tr3, infoLosses, true);
      addStatCell(context, tr3, game.getString(game.coinsMode ? Strings.term_stats_coins : Strings.term_stat_sponsor), false);
      // Coins mode shows the coins plus 100 when a bonus is active; otherwise the sponsor value is
      // shown.
      addStatCell(context, tr3, (game.coinsMode ? (playerInfo.coins + ((game.hasBonus() ? 100 : 0))) : playerInfo.sponsor) + "", true);
      
      // When draws are not allowed the draw cells stay empty, and two blank cells pad the fourth
      // row so every row has four columns.
      addStatCell(context, tr4, game.drawsAllowed ? game.getString(Strings.term_stats_draw) : "", false);
      addStatCell(context, tr4, game.drawsAllowed ? infoDraws : "", true);
      addStatCell(context, tr4, "", false);
      addStatCell(context, tr4, "", true);

      addStatRow(table, tr1);
      addStatRow(table, tr2);
      addStatRow(table, tr3);
      
      addStatRow(table, tr4);
      
      if (!localInfo) {
          Button btnComplaint = (Button) dialog.findViewById(Ids.dialogButtonComplaint);
      }
   
      // Now we are ready with basic information. Let's provide the rest of customization
      boolean skipCountryAndAvatar = AppUtils.hidesPersonalInfo(board)
          && localInfo;
      
      TextView country = (TextView) dialog.findViewById(Ids.country);
      // Country and avatar are hidden only for the local player when hidesPersonalInfo is true; an
      // unknown country leaves the label as laid out.
      if (!CountryList.isUnknown(playerInfo.country) && !skipCountryAndAvatar) {
          country.setText(CountryList.nameOf(playerInfo.country));
      }
      
      // For the local player, name and avatar come from the host player. When the host player is
      // null, the name stays empty and the avatar keeps its layout image, as it also does when no
      // custom avatar exists and nothing is hidden.
      if (localInfo) { 
          // Fill player name and avatar
          if (hostPlayer != null) {
              infoName = hostPlayer.name;

              ImageView avatar = (ImageView) dialog.findViewById(Ids.imgAvatar);
              
              // Hide avatar if required
              if (skipCountryAndAvatar) {
              	avatar.setImageResource(Drawables.avatar_mask);
              } else if (game.hasCustomAvatar()) {
                  AppUtils.setRoundedBitmap(board, avatar, game.getCustomAvatar());
              }
          }
      	
      } else if (opponentInfo != null) {
          // Fill opponent's name and avatar
          infoName = opponentInfo.name;
          // Names starting with "Guest" pick the guest placeholder when the avatar is not shown.
          boolean guestMode = infoName != null && infoName.indexOf("Guest") == 0;
          
          // The opponent's avatar shows only when their info allows it and the local player has
          // not ignored that name.
          boolean avatarVisible = playerInfo.showAvatar
                  && !game.isIgnored(infoName);
	  
          // Update player's avatar
          ImageView imgAvatar = (ImageView) dialog.findViewById(Ids.imgAvatar);
          
          if (!avatarVisible) {
              // Show generic image instead of user's avatar
              imgAvatar.setImageResource(guestMode ? Drawables.avatar_mask_2 : Drawables.avatar_user_2);
          } else {
              // The avatar loads asynchronously; the callback looks the view up again, decodes the
              // bytes and leaves the image unchanged if decoding yields null.
              new AvatarLoader().load(opponentInfo.avatarId, new ResultCallback() {
                  @Override
                  public void onResult(Object resultData) {
                  	ImageView imgAvatar = (ImageView) dialog.findViewById(Ids.imgAvatar);
                      Bitmap bitmap = AppUtils.decodeBitmap((byte[]) resultData);
                      if (bitmap != null) {
                          AppUtils.setRoundedBitmap(board, imgAvatar, bitmap);
                      }
                  }
              });
          }
      }
      
      // Apply display name
      infoName = (StringUtil.isEmpty(playerInfo.fullName)) ? infoName : playerInfo.fullName;

      // A non-empty fullName in the stats info overrides the name chosen above.
      TextView name = (TextView) dialog.findViewById(Ids.fullName);
      name.setText(infoName);
      
      return dialog;
    }
    
    public static void show(final BoardOptions board, final GameBase game) {
        final AppConfig playerInfo = game.getOnlineInfo();
        final PersonalInfoDialog dialog = buildInfoDialog(true, board, game, playerInfo, board.getHostPlayer(), null);
        
        // Check VIP
        ImageButton vipButton = (ImageButton) dialog.findViewById(Ids.btnVip);
        // The VIP button appears only for VIP players; otherwise it keeps its layout visibility.
        if (playerInfo.vip) {
        	vipButton.setVisibility(View.VISIBLE);
        }
        
        // Stats reset button
        final Button btnReset = (Button) dialog.findViewById(Ids.dialogButtonReset);
        
        btnReset.setOnClickListener(new ResetStatsListener(dialog, game, board));
        
        // Setup stats restore button
        final Button btnRestore = (Button) dialog.findViewById(Ids.dialogButtonRestore);
        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                
                // Restore rebuilds the stats from the backup's string form, sets the restore count
                // to the current count plus one, then saves them and refreshes the board stats.
                AppConfig onlineInfo = AppConfig.fromString(game.getOnlineInfoBackup().toString());
                onlineInfo.restoreCount = game.getOnlineInfo().restoreCount + 1;
                game.setOnlineInfo(onlineInfo);
                board.updateStats(game, false);
            }
        });
        
        // Settings mode is offered only when personal info is not hidden.
        if (!AppUtils.hidesPersonalInfo(board)) {
            ImageButton btnOnlineInfoSettings = (ImageButton) dialog.findViewById(Ids.btnOnlineInfoSettings);
            btnOnlineInfoSettings.setVisibility(View.VISIBLE);
            // Settings mode: user can choose a country and an avatar
            btnOnlineInfoSettings.setOnClickListener(new View.OnClickListener() {
                // On entering settings mode, restore replaces reset when a backup exists and fewer
                // than 20 games were played, so exactly one of the two buttons becomes visible.
                @Override
                public void onClick(View v) {
                    // Setup reset visibility button
                    boolean offerRestore = (game.getOnlineInfoBackup() != null) && (playerInfo.gamesPlayed() < 20);
                    (offerRestore ? btnRestore : btnReset).setVisibility(View.VISIBLE);
                    setupCountrySpinner(board, dialog, game).setVisibility(View.VISIBLE);
                
                    // The stats table is removed from the layout, while name and country become
                    // invisible but keep their space.
                    dialog.findViewById(Ids.infoData).setVisibility(View.GONE);
                    dialog.findViewById(Ids.fullName).setVisibility(View.INVISIBLE);
                    dialog.findViewById(Ids.country).setVisibility(View.INVISIBLE);
                
                    final ImageView imgAvatar = (ImageView) dialog.findViewById(Ids.imgAvatar);
                    // Taps on the avatar are handed to AvatarClickListener together with the board
                    // and dialog.
                    imgAvatar.setOnClickListener(new AvatarClickListener(board, dialog));
                
                    // User may apply custom or selected predefined avatar
                    if (!game.hasCustomAvatar()) {
                        imgAvatar.setImageResource(Drawables.finger_tap);
                    }
                    
                    // Setup show custom avatar
                    CheckBox chkShowCustom = (CheckBox) dialog.findViewById(Ids.chShowCustomAvatar);
                    chkShowCustom.setVisibility(View.VISIBLE);
                    // The checkbox starts from the saved preference, and its listener is attached
                    // after setChecked, so this initial state is not saved again.
                    chkShowCustom.setChecked(game.showCustomAvatar());
                    chkShowCustom.setOnCheckedChangeListener(new CustomAvatarToggleListener(game, dialog, board));
                }
            });
        }

        dialog.show();
    }

    public static void showOpponentInfo(BoardOptions board, GameBase game,
            AppConfig playerInfo, OpponentInfo opponentInfo) {
    	
        PersonalInfoDialog dialog = buildInfoDialog(false, board, game, playerInfo, null, opponentInfo);
        
        // Check VIP
        ImageButton vipButton = (ImageButton) dialog.findViewById(Ids.btnVip);
        if (playerInfo.vip) {
        	vipButton.setVisibility(View.VISIBLE);
        }
        
        // Init dialog
        TextView title = (TextView) dialog.findViewById(Ids.title);
        title.setText(Strings.term_online_about_opponent);

        // Enable/show the dialog
        Activity activity = board.activity;
        // The dialog is shown only while the activity exists and is not finishing, since showing a
        // dialog over a finishing activity can fail.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
