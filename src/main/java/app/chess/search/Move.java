/*
 * Wraps a BaseMove with its display notation and the names of the squares it captures. The
 * notation joins the two square names with '-' for a quiet move and ':' when flags holds captures.
 */
package app.chess.search;

// =======================================================
// Класс для взаимодействия с системой отображения
// =======================================================
public final class Move extends BaseMove
{
	public String	notation;
	public String[]	labels;

	public Move(BaseMove bm, String label)
	{
		super(bm);

		notation = label;

		buildLabels();
	}

	public Move(BaseMove bm)
	{
		super(bm);

		String pos1 = DraughtsEngine.pointNames[from];
		String pos2 = DraughtsEngine.pointNames[to];

		if (flags == 0)
			notation = pos1 + "-" + pos2;
		else
			notation = pos1 + ":" + pos2;

		buildLabels();
	}

	public final void buildLabels()
	{
		if (flags == 0)
		{
			labels = new String[0];
		}
		else
		{
			// Один дополнительный уровень косвенности
			int[] captures = new int[12];
			// Capture squares are gathered in ascending index order, and the buffer holds at most
			// 12.
			int size = 0;

			for (int pos = 0; pos < 32; pos++)
			{
				if ((flags & DraughtsEngine.squareBit[pos]) != 0)
				{
					captures[size] = pos;
					size++;
				}
			}

			labels = new String[size];

			for (int i = 0; i < size; i++)
				labels[i] = DraughtsEngine.pointNames[captures[i]];
		}
	}

	public byte[][] encodeSquares()
	{
		byte[][] endPoints = new byte[2][2];

		// The rows are the shared squareCoords arrays themselves, so writing into the result
		// changes them.
		endPoints[0] = DraughtsEngine.squareCoords[from];
		endPoints[1] = DraughtsEngine.squareCoords[to];

		return endPoints;
	}
}
