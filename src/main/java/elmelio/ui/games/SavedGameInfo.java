/*
 * Holds the record of one finished game: the saved board, the player's name, avatar and ELO, start
 * and end times in milliseconds, and the coins, score, ELO and win points it added. Instance
 * getters format duration, end time and ELO change for display. The static helpers total ELO
 * changes or count results over a list, walking from the last entry backwards.
 */
package elmelio.ui.games;

import j.util.AdSettings;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SavedGameInfo implements Serializable
{

	/**
	 * Fixed so serialized records keep matching this class as long as its fields stay compatible.
	 */
	public static final long serialVersionUID = 3685920403241195023L;
	
    public SavedBoardGame savedGame = null;

    public String PlayerName;
    public String PlayerAvatar;
    public float PlayerELO;
    
    public long StartTime = AdSettings.getInstance().getCurrentTime();
    public long EndTime;
    
    // total minutes and seconds, e.g. "75:3"
    public String getDuration()
    {
    	// Elapsed milliseconds. For example, 4,503,000 ms gives minutes 15 +
    	// hours 1×60 = 75, seconds 3, so the result is "75:3".
    	long millis = (EndTime - StartTime);
    	
    	// Hours are taken modulo 24 and whole days are added back on return, e.g. 90,000,000 ms
    	// gives 1 day and 1 hour, so 1440 + 60 yields "1500:0".
    	int minutes = (int)(millis / (1000 * 60) % 60);
    	int hours = (int)(millis / (1000 * 60 * 60) % 24);
    	minutes += hours * 60;
    	
    	int days = (int)(millis / (1000 * 60 * 60 * 24));
    	int seconds = (int)(millis / (1000) % 60);
    	
    	return days * 60 * 24 + minutes + ":" + seconds;
    }
    
    public int getPlayerELO() { return (int)PlayerELO; }
    
    /**
     * Date months are zero-based, hence the +1; fields use the default time zone and are not
     * zero-padded, so 9:05 on March 7 gives "3/7 9:5".
     */
    public String getEndTime()
    {
    	Date endDate = new Date(EndTime);
    	
    	return (1 + endDate.getMonth()) + "/" + endDate.getDate() + " " + endDate.getHours()
    			+ ":" +
    			endDate.getMinutes();
    }

    public int addedCoins;
    public int addedScores;
    public float addedELO;

    public float getAddedELO() 
    {
    	// Truncates toward zero to two decimals: 1.239 gives 1.23 and -1.239 gives -1.23.
    	return (int)(addedELO * 100) / 100.0f;
    }
    
    public static SavedGameInfo getTestGame()
    {
    	SavedGameInfo info = new SavedGameInfo();
    	info.PlayerName = "TestGamer" + (new Random()).nextInt(1000);
    	// nextInt() % 100 can be negative, so the ELO falls between 1501 and 1699.
    	info.PlayerELO = 1600 + (new Random()).nextInt() % 100;
    	
    	info.StartTime = AdSettings.getInstance().getCurrentTime();
    	// Ends ten minutes plus up to 9.999 seconds after the start.
    	info.EndTime = info.StartTime + 10 * 60 * 1000 + (new Random()).nextInt(10000);
    	
    	info.addedCoins = 1;
    	info.addedScores = (new Random()).nextInt(60) - 30;
    	// Gives a change from -3.0 up to 2.999.
    	info.addedELO = ((new Random()).nextInt(6000) - 3000.0f) / 1000.0f;
    	
    	return info;
    }
    
    /**
     * Sums every entry regardless of date, truncated to two decimals like getAddedELO.
     */
    public static float getAddedELO(List<SavedGameInfo> list)
    {
    	float addedELO = 0;
    	for (int j=list.size() - 1; j >= 0; j--)
		{
			SavedGameInfo item = list.get(j);
			addedELO += item.addedELO;
		}
    	
    	return (int)(addedELO * 100) / 100.0f;
    }
    
    public static float getTodayAddedELO(List<SavedGameInfo> list)
    {
    	AdSettings todaySettings = AdSettings.getToday();
    	float addedELO = 0;
    	
    	for (int j=list.size() - 1; j >= 0; j--)
		{
			SavedGameInfo item = list.get(j);
			Date gameDate = new Date(item.EndTime);
			// Compares only day of month and month, not year; the first entry that does not match
			// ends the loop, so today's games placed before an older one are not reached.
			if (gameDate.getDate() == todaySettings.getDayOfMonth()
					&& ((gameDate.getMonth() + 1) == todaySettings.getMonth()))
			{
				addedELO += item.addedELO;
			}
			else break;
		}
    	
    	// Unlike the other totals, this one is truncated to one decimal.
    	return (int)(addedELO * 10) / 10.0f;
    }
    
    public static int getTodayAddedGameResults(List<SavedGameInfo> list, int addedWinPoints)
    {
    	AdSettings todaySettings = AdSettings.getToday();
    	int count = 0;
    	
    	for (int j=list.size() - 1; j >= 0; j--)
		{
			SavedGameInfo item = list.get(j);
			Date gameDate = new Date(item.EndTime);
			if (gameDate.getDate() == todaySettings.getDayOfMonth()
					&& ((gameDate.getMonth() + 1) == todaySettings.getMonth()))
			{
				// Counts today's trailing entries whose addedWinPoints equals the given value.
				if (addedWinPoints == item.addedWinPoints) count ++;
			}
			else break;
		}
    	
    	return count;
    }
	
    public int addedWinPoints;
}
