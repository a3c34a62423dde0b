/*
 * Holds the game's settings and saved state on top of AppSettings, reading and writing
 * SharedPreferences through the prefs field with a synchronous commit on every write. Per-game
 * feature flags and defaults are plain public fields set in the constructor or in field
 * initialisers. The player's online profile, statistics and custom avatar are loaded lazily into
 * static caches that all instances share. The online profile is stored DES-encrypted and
 * Base64-encoded: getOnlineInfo decrypts it and saveOnlineInfoEncrypted writes it back, so both
 * must use the same key. Single-player state is spread across the static singlePlayerSession,
 * debugMode and the stored IsSinglePlayer value.
 */
package elmelio.ui.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import app.util.AppUtils;
import elmelio.game.data.AppConfig;
import elmelio.game.data.GameStats;
import j.util.AdSettings;
import j.util.AppSettings;
import j.util.StringUtil;

public class GameSettings extends AppSettings {
	
	/**
	 * Static, so the decoded avatar outlives any one GameSettings; getCustomAvatar fills it on
	 * first use and saveCustomAvatar replaces it.
	 */
	public static Bitmap cachedAvatar;
    /**
     * Decoded online profile shared by all instances; null until getOnlineInfo loads it, and
     * replaced by setOnlineInfo.
     */
    public static AppConfig cachedOnlineInfo;
    /**
     * Loaded only from the plain JSON key myOnlineInfoBackup and stays null while nothing is
     * stored there.
     */
    public static AppConfig cachedOnlineInfoBackup;
    /**
     * Statistics cache filled by getStats and written back only when saveStats is called.
     */
    public static GameStats cachedStats;
    /**
     * Kept in memory only and never written to prefs.
     */
    public static boolean singlePlayerSession;
    public boolean soundsDefault;
    public boolean hintsDefault;
    public boolean darkCellsDefault;
    public boolean immersiveModeDefault;
    public boolean maxCapturingDefault;
    public boolean talkBackDefault;
    public boolean quickMovesDefault;
    /**
     * With the defaults (min 3, max 7, offset 1), getStats and getDisplayDifficulty compute 7 - 1
     * + 1 = 7 levels.
     */
    public int difficultyOffset;
    public int maxDifficulty;
    public int defaultDifficulty;
    public boolean boardSizeAvailable;
    public int defaultSkinIndex;
    public int minDifficulty;
    public boolean undoDefault;
    public boolean highlightCellsDefault;
    public boolean autoRotateBoardDefault;
    public int levelA;
    public int levelB;
    public int whiteSideLabelId;
    public int blackSideLabelId;
    public boolean defaultSinglePlayerGame;
    public boolean defaultSinglePlayerSession;
    public int defaultSkin;
    /**
     * Skin numbers are one-based: a currentSkin or ChosenSkin value k maps to skinList.get(k - 1).
     * The list starts empty and must be filled before getCurrentSkin or the skin buttons run, or
     * get throws.
     */
    public List<SkinOption> skinList;
    /**
     * Skin picked while browsing in the settings dialog; 0 means nothing was browsed, and
     * getCurrentSkin then falls back to the stored ChosenSkin.
     */
    public int currentSkin;
    public static boolean showBoardFrameDefault = true;
    public static boolean undoOptionAvailable;
    public static boolean featureFlag;
    public boolean flipBoardDefault = false;
    public boolean enableChatDefault = true;
    public boolean useLocalPlayerAvatarsDefault = false;
    public boolean autologinDefault = false;
    public boolean enableUserAvatarsDefault = false;
    public boolean disableUserAvatarsDefault = false;
    public boolean showPinchLeatherDefault = true;
    public boolean enableNetworkDefaultValue = false;
    public boolean parentalControlDefault = false;
    public boolean brailleModeDefault = false;
    public boolean darkCellsOptionEnabled = false;
    public boolean highlightHomeDefault = true;
    public boolean hideAdviceDefault = true;
    public boolean askSideOnNewGame;
    public boolean undoDisabled;
    public boolean optionalRuleEnabled;
    public boolean savedGameIsSinglePlayer;
    public boolean endgameDatabaseEnabled;
    public boolean coinsMode;
    public boolean drawsAllowed = true;
    public boolean parentalControlAvailable = true;
    public boolean boardNumbersAvailable = true;
    public boolean biggerFiguresAvailable;
    public boolean biggerFiguresDefault;
    public boolean autoDiceAvailable;
    public boolean longMovesAvailable;
    public boolean doublingCubeAvailable;
    public boolean highlightCellsAvailable = true;
    public boolean highlightHomeAvailable;
    public boolean showBoardFrameAvailable = true;
    public boolean hideSinglePlayer;
    public boolean markLastMoveAvailable = true;
    public boolean showAttackedPiecesAvailable;
    public boolean showAttackedPiecesDefault;
    public boolean hintAvailable;
    public boolean difficultyAvailable = true;
    public boolean skinsAvailable = true;
    public int maxBoardSize = 10;
    public int defaultBoardSize = 5;

    /**
     * Sets the per-game defaults and then loads the online profile. Constructing the object
     * therefore already reads, and if needed decrypts, the stored profile and stamps it with the
     * result of isUnlocked.
     */
    public GameSettings(Activity context){
        super(context);
        
        soundsDefault = false;
        hintsDefault = false;
        darkCellsDefault = false;
        immersiveModeDefault = false;
        maxCapturingDefault = false;
        talkBackDefault = false;
        quickMovesDefault = false;
        difficultyOffset = 1;
        maxDifficulty = 7;
        defaultDifficulty = 3;
        boardSizeAvailable = false;
        defaultSkinIndex = 0;
        minDifficulty = 3;
        undoDefault = false;
        highlightCellsDefault = true;
        autoRotateBoardDefault = false;
        levelA = 0;
        levelB = 0;
        whiteSideLabelId = 0;
        blackSideLabelId = 0;
        defaultSkin = 1;
        skinList = new ArrayList<SkinOption>();
        currentSkin = 0;
        
        getOnlineInfo().unlocked = isUnlocked();
    }
     
     /**
      * The level count is fixed at the first call, 7 with the defaults; later changes to the
      * difficulty fields do not affect the cached object.
      */
     public GameStats getStats() {
        if(cachedStats == null)
            cachedStats = GameStats.fromString(prefs.getString("StatsData", ""),
                maxDifficulty-difficultyOffset+1);
        return cachedStats;
    }
     
    /**
     * With currentSkin 2 this returns skinList.get(1); with currentSkin 0 and no stored choice it
     * uses defaultSkin 1 and returns the first entry.
     */
    public SkinOption getCurrentSkin() {
        if(this.currentSkin > 0)
            return this.skinList.get(this.currentSkin - 1);
        return this.skinList.get(this.getChosenSkin() - 1);
    }
    
    /**
     * Requires both a stored image and the ShowCustomAvatarKey flag, which counts as true when it
     * was never written.
     */
    public boolean hasCustomAvatar() {
		if(getCustomAvatar() == null)
			return false;
		return prefs.getBoolean("ShowCustomAvatarKey", true);
	}

    /**
     * Serialises the cached profile, encrypts it with DES and stores the Base64 text. Any failure
     * stores null, which SharedPreferences treats as removing the key, so getOnlineInfo then reads
     * the plain myOnlineInfo value instead.
     */
    public void saveOnlineInfoEncrypted()
    {
    	// Nothing is saved until getOnlineInfo or setOnlineInfo has filled the cache.
    	if(cachedOnlineInfo == null)
    		return;
    	
    	String unencrypted = cachedOnlineInfo.toString();
        String encrypted = null;
        try{
            if(unencrypted != null){
            	// This key material must equal the string getOnlineInfo decrypts with, which is
            	// also the preference key; if the two differ, stored profiles can no longer be
            	// decrypted.
            	String encryptionKey = "myEncryptedOnlineInfo";
                SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(encryptionKey.getBytes("UTF8")));

                byte[] cleartext = unencrypted.getBytes("UTF8");
                Cipher cipher = Cipher.getInstance("DES");

                cipher.init(Cipher.ENCRYPT_MODE, key);

                // Base64.DEFAULT may insert line breaks; getOnlineInfo decodes with the same flag,
                // so the two calls must stay matched.
                encrypted = Base64.encodeToString(cipher.doFinal(cleartext), Base64.DEFAULT);
            }
        }
        catch(Exception e){
            encrypted = null;
        }
        
        this.prefs.edit().putString("myEncryptedOnlineInfo", encrypted).commit();
    }

    /**
     * Updates both the stored flag and the cached profile so the change shows without reloading;
     * the profile itself is not re-saved here.
     */
    public void setUnlocked(){
        this.prefs.edit().putBoolean("AppUnlocked", true).commit();
        
        getOnlineInfo().unlocked = true;
    }

    /**
     * A null bitmap changes nothing. The image is saved as lossy JPEG at quality 80, so the copy
     * decoded after a restart can differ slightly from bmp, which stays cached for now. Saving
     * also turns ShowCustomAvatarKey back on.
     */
    public void saveCustomAvatar(Bitmap bmp)
    {
    	if(bmp == null)
    		return;
    	
    	cachedAvatar = bmp;
        
    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
    	bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
    	String image = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    	
        prefs.edit().putString("myCustomAvatarKey2", image).commit();
        prefs.edit().putBoolean("ShowCustomAvatarKey", true).commit();
    }
    
    /**
     * Reads AvatarBlackListKey, a set separate from both the blocked players and the chat
     * blacklist.
     */
    public boolean isIgnored(String username)
    {
    	Set<String> blacklist = prefs.getStringSet("AvatarBlackListKey", new HashSet<String>());
    	return blacklist.contains(username);
    }

    // Builds the key from the current time in 10 ms units since February 1, 2020
    public String generatePrivateRoomKey()
    {
        // Example: 123456789 centiseconds gives the groups 123, 456 and 789 and the key
        // "123-456-789"; 1002003 gives "1-2-3", because groups are not zero-padded. Only the low
        // nine digits survive the % 1000 on firstDigits. The Date constructor uses the default
        // time zone.
        long centiseconds = (AdSettings.getInstance().getCurrentTime() - new Date(2020 - 1900, 2 - 1, 1).getTime())/10;
        long lastDigits = centiseconds % 1000;
        long middleDigits = (centiseconds / 1000) % 1000;
        long firstDigits = (centiseconds / 1000000) % 1000;
        String key = "" + firstDigits + "-" + middleDigits + "-" + lastDigits;
        
        // Stored so that getPrivateRoomKey returns the same key later.
        prefs.edit().putString("PrivateRoomKey", key).commit();
        return key;
    }

    /**
     * Returns null when no image was ever saved; once decoded, the bitmap is cached statically so
     * later calls skip decoding.
     */
    public Bitmap getCustomAvatar()
    {
    	if(cachedAvatar == null)
    	{
            String str = prefs.getString("myCustomAvatarKey2", null);
            if(str == null)
                return null;
            
            cachedAvatar = AppUtils.decodeBitmap(Base64.decode(str, Base64.DEFAULT));
    	}
    	
    	return cachedAvatar;
    }
    
    public AppConfig getOnlineInfo(){
        if(cachedOnlineInfo == null){
            // The plain JSON is the fallback; when that key was never written, the serialised
            // default AppConfig is used.
            String json = this.prefs.getString("myOnlineInfo", new AppConfig().toString());
            
            String key = "myEncryptedOnlineInfo";
            String encrypted = this.prefs.getString(key, "");

            // A non-empty encrypted value takes precedence over the plain one.
            if(!StringUtil.isNullOrEmpty(encrypted))
            {
	            try{
	            	if(encrypted != null){
	            		String encryptionKey = key;
	                    byte[] encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);
	                    SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
	                    KeySpec keySpec = new DESKeySpec(encryptionKey.getBytes("UTF8"));
	                    SecretKey secretKey = factory.generateSecret(keySpec);
	                    Cipher cipher = Cipher.getInstance("DES");
	                    cipher.init(Cipher.DECRYPT_MODE, secretKey);
	                    byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
	                    json = new String(decryptedBytes);
	            	}
	            	else
	            		json = null;
	            }
	            catch(Exception e){
	                json = null; 
	            }
            }
            
            cachedOnlineInfo = AppConfig.fromString(json);
            
            // An empty country is filled from the device locale on each load, in memory only; it
            // is not saved back here.
            if(cachedOnlineInfo.country.equals(""))
            {
            	Locale locale = this.resources.getConfiguration().locale;
            	cachedOnlineInfo.country = locale.getCountry();
            }
        }
        
        return cachedOnlineInfo;
    }
    
    /**
     * Blank names are never hidden. Blocked players are hidden everywhere, while chat-blacklisted
     * players are hidden only in the lobby and only when ignorePlayersFromBlackList is set.
     */
    public boolean isPlayerHidden(String player, boolean inLobby){
    	if(StringUtil.isBlank(player))
    		return false;
    	Set<String> blockedPlayers = getBlockedPlayers();
        if(blockedPlayers.contains(player))
            return true;
        else if(inLobby && prefs.getBoolean("ignorePlayersFromBlackList", false))
        	return getChatBlacklist().contains(player);
        return false;
    }

    /**
     * May return null; while nothing is stored, each call reads prefs again because a missing
     * value is not cached.
     */
    public AppConfig getOnlineInfoBackup()
    {
    	if(cachedOnlineInfoBackup == null)
    	{
		    String json = prefs.getString("myOnlineInfoBackup", null);
		    if(!StringUtil.isNullOrEmpty(json))
		        cachedOnlineInfoBackup = AppConfig.fromString(json);
		}
		
		return cachedOnlineInfoBackup;
	}
    
    public String getParentalControlPassword(){
    	return prefs.getString("ParentalControlPsw", "");
    }
    
    public String getPrivateRoomKey(){
      	return prefs.getString("PrivateRoomKey", "");
    }
   
    public boolean isQuickMoves(){
    	return prefs.getBoolean("QuickMovesKey", false);
    }
    
    public String getSavedGameBoardData() {
      	return prefs.getString("SavedGameBoardData", "");
    }
    public boolean isSavedGameMyCheckersWhite() {
      	return prefs.getBoolean("SavedGameMyCheckersAreWhites", true);
    }
    public boolean isShowBoardFrame(){
		return prefs.getBoolean("ShowBoardFrame", showBoardFrameDefault);
    }
    
    public boolean showCustomAvatar(){
    	return prefs.getBoolean("ShowCustomAvatarKey", true);
    } 
    
    /**
     * The same level count getStats uses: 7 with the constructor defaults.
     */
    public int getDisplayDifficulty(){
    	return maxDifficulty - difficultyOffset + 1;
    }
    
    public Set<String> getBlockedPlayers(){
    	return prefs.getStringSet("VisibleBlockedPlayersListKey", new HashSet<String>());
    }
    
    /**
     * The stored counter must reach 3 before the avatar counts as censored.
     */
    public boolean isAvatarCensored(){
    	return prefs.getInt("IsAvatarCensoredKey", 0) > 2;
    }

    public boolean isFeatureDisabled() {
        return false;
    }

    public boolean isChatEnabled(){
    	return prefs.getBoolean("IsChatEnabledKey", true);
    }
    
    /**
     * Writes only if getStats has already loaded the cache; otherwise nothing is stored.
     */
    public void saveStats() {
        if(cachedStats != null){
        	String json = cachedStats.toString();
            prefs.edit().putString("StatsData", json).commit();
        }
    }
     
    /**
     * A null config is ignored, keeping the current cache and stored data.
     */
    public void setOnlineInfo(AppConfig config){
        if(config != null)
        {
            cachedOnlineInfo = config;
            saveOnlineInfoEncrypted();
        }
    }
    
    public void setAutologin(boolean value)
    {
    	prefs.edit().putBoolean("AutologinKey", value).commit();
    }
    
    /**
     * Works on a copy because the set returned by SharedPreferences must not be modified; adding a
     * name already present leaves the set unchanged.
     */
    public void addBlockedPlayer(String player){
        Set<String> blockedPlayers = new HashSet<String>(getBlockedPlayers());
        blockedPlayers.add(player);
        
        prefs.edit().putStringSet("VisibleBlockedPlayersListKey", blockedPlayers).commit();
    }
    
    /**
     * These three setters never leave singlePlayerSession and debugMode both true: each of the
     * first two clears the other flag, and setSinglePlayer clears both while storing the
     * persistent choice.
     */
    public void setSinglePlayerSession(boolean value){
    	singlePlayerSession = value;
    	debugMode = false;
    }
      
    public void setSinglePlayerState(boolean value){
        debugMode = value;
        singlePlayerSession = false;
    }
    
    public boolean isChatBlocked(String nextPlayer)
    {
    	return getChatBlacklist().contains(nextPlayer);
    }
    
    public void setSinglePlayer(boolean value){
    	prefs.edit().putBoolean("IsSinglePlayer", value).commit();
    	debugMode = false;
    	singlePlayerSession = false;
    }
    
    public void setSavedGameBoardData(String value) {
    	prefs.edit().putString("SavedGameBoardData", value).commit();
    }
      
    /**
     * Writes MyCheckersAreWhites, not the SavedGameMyCheckersAreWhites key that
     * isSavedGameMyCheckersWhite reads.
     */
    public void setMyCheckersAreWhites(boolean value) {
    	prefs.edit().putBoolean("MyCheckersAreWhites", value).commit();
    }
     
    public void setExtendedSavedGameHistory(String value) {
    	prefs.edit().putString("ExtentedSavedGameHistory", value).commit();
    }
     
    public void setSavedGameBeginWhites(boolean value) {
    	prefs.edit().putBoolean("SavedGameBeginWhites", value).commit();
    }
     
    public void setSavedGameIsSinglePlayer(boolean value) {
    	prefs.edit().putBoolean("SavedGameIsSinglePlayer", value).commit();
    }
     
    public void setSavedGameMyCheckersAreWhites(boolean value) {
    	prefs.edit().putBoolean("SavedGameMyCheckersAreWhites", value).commit();
    }
    
    public boolean isIgnoringBlacklistedPlayers(){
    	return prefs.getBoolean("ignorePlayersFromBlackList", false);
    }
    
    public void disableChat(){
    	prefs.edit().putBoolean("IsChatEnabledKey", false).commit();
    }
    
    public void enableChat(){
    	prefs.edit().putBoolean("IsChatEnabledKey", true).commit();
    }
    
    public Set<String> getChatBlacklist(){
    	return prefs.getStringSet("ChatBlackListKey", new HashSet<String>());
    }
    
    /**
     * Returns a one-based index into skinList, or defaultSkin (1) when nothing was saved.
     */
    public int getChosenSkin(){
        return this.prefs.getInt("ChosenSkin", this.defaultSkin);
    }
    
    /**
     * SaveSettingsClickListener stores seek-bar progress plus minDifficulty, so with the defaults
     * an unset value of 3 matches progress 0.
     */
    public int getDifficulty(){
        return this.prefs.getInt("DifficultyValue", this.defaultDifficulty);
    }
    
    public boolean isHighlightCells(){
        return prefs.getBoolean("HighlightCells", true);
    }
    
    public boolean isSinglePlayerSession(){
    	return singlePlayerSession;
    }
    
    /**
     * Returns debugMode, the state set by setSinglePlayerState, not the stored IsSinglePlayer
     * flag.
     */
    public boolean isSinglePlayerMode(){
        return debugMode;
    }
    
    /**
     * The persistent choice, true when it was never saved.
     */
    public boolean isSinglePlayer(){
        return prefs.getBoolean("IsSinglePlayer", true);
    }
    
    public String getText(int id) {
        return getString(id);
    }
    public AppConfig getPlayerStats() {
        return getOnlineInfo();
    }
    public boolean hasBonus() {
        return getOnlineInfo().vip;
    }
    /**
     * Any non-empty parental control password locks the menu; ParentalControlToggleListener sets
     * and clears it.
     */
    public boolean isMenuLocked() {
        return !StringUtil.isEmpty(getParentalControlPassword());
    }
    public int getPlayMode() {
        return prefs.getInt("PlayMode", 0);
    }
    public boolean isOnlineMode() {
        return prefs.getBoolean("IsOnlineModeKey", false);
    }
    public void setOnlineMode(boolean value) {
        prefs.edit().putBoolean("IsOnlineModeKey", value).commit();
    }
    public void setSignedIn(boolean value) {
        prefs.edit().putBoolean("IsSignedInKey", value).commit();
    }
    public String getSavedGameHistory() {
        return prefs.getString("SavedGameHistory", "");
    }
    public void setSavedGameHistory(String value) {
        prefs.edit().putString("SavedGameHistory", value).commit();
    }
    public void setBoardFlipped(boolean value) {
        prefs.edit().putBoolean("BoardFlipped", value).commit();
    }
    public void onGameSaved() {
        prefs.edit().putBoolean("SavedIsFreshGame", true).commit();
    }
    public boolean isMarkLastMove(){
        return prefs.getBoolean("UseMarkLastMove", true);
    }
}
