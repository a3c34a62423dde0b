package elmelio.ui.games;

import j.util.AdSettings;

import java.io.Serializable;

/// <summary>
/// Сохраненная в игре игра
/// </summary>
public class SavedBoardGame implements Serializable
{
	
	public String Title = "";
	public String Description = "";
	public String OpponentName = "";
	public float OpponentELO = 0;
	
	/**
	 * Set when the object is built. Deserialization keeps the stored value, because field
	 * initializers are not rerun.
	 */
	public long Created = AdSettings.getInstance().getCurrentTime();
	public long WhitePlayerDuration = 0;
	public long BlackPlayerDuration = 0;
	
	public boolean IsSinglePlayer = true;
	
	public boolean MyColorIsWhite = true;
	public boolean BeginWhites = true;
	
	/// <summary>
	/// Текушее состояние доски
	/// </summary>
	public String BoardData = "";

	/// <summary>
	/// История
	/// </summary>
	public String History = "";

	/// <summary>
	/// Пользовательские данные
	/// </summary>
	public String CustomData = "";
}
