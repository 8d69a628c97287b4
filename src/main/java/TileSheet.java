import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class TileSheet extends SpriteBase {

    protected int rows;
    protected int columns;
    protected int row;
    protected int column;
    protected int cellHeight;
    protected int cellWidth;

    public TileSheet() {
        super();

        rows = columns = 1;
        row = column = 0;
        cellHeight = cellWidth = 1;
    }

    public final void setImage(Image image) {
        this.image = image;
        
        // A new image resets the cell size to the whole image, as if one row and one column, but
        // rows and columns keep their old values.
        cellHeight = this.image.getHeight();
        cellWidth  = this.image.getWidth();
    }
    
    public final int getColumns() {
        return columns;
    }

    public final int getCellHeight() {
        return cellHeight;
    }

    public final int getCellWidth() {
        return cellWidth;
    }
    
    public final boolean setRows(int rows) {
        if (rows < 1) return false;

        // Integer division drops the remainder, so a 100-pixel image split into 3 rows gives
        // 33-pixel cells and the last pixel is never shown.
        int cellHeight = image.getHeight() / rows;

        // Rejects counts larger than the image height, which would give zero-height cells; state
        // is left unchanged.
        if (cellHeight < 1) {
            return false;
        }

        this.rows = rows;
        // The current row resets to 0 because the old index may exceed the new count.
        this.row = 0;
        this.cellHeight = cellHeight;

        return true;
    }

    public final boolean setColumns(int columns) {
        if (columns < 1) return false;

        int cellWidth = image.getWidth() / columns;

        if (cellWidth < 1) {
            return false;
        }

        this.columns = columns;
        this.column = 0;
        this.cellWidth = cellWidth;

        return true;
    }
    
    public final boolean setRow(int row) {
        if (row >= rows || row < 0) {
            return false;
        }

        // Everything is set up properly.
        // Return true if row changed, otherwise, return false.
        if (row != this.row) {
            this.row = row;
            return true;
        }
        return false;
    }

    public final boolean setColumn(int column) {
        if (column >= columns || column < 0) {
            return false;
        }

        // Everything is set up properly.
        // Return true if column changed, otherwise, return false.
        if (column != this.column) {
            this.column = column;
            return true;
        }
        return false;
    }

    public void update(long elapsedTime) { 
		super.update(elapsedTime);
    }

    public void paint(Graphics g) {
        if (!isVisible()) return;

        // Clips to one cell at the sprite's position (x, y) so only the current cell of
        // the sheet shows.
        g.setClip(x, y, getCellWidth(), getCellHeight());
		
		// Shift the whole sheet so the current cell lands at the sprite's position.
        g.drawImage(image, x - getCellWidth() * column, y - getCellHeight() * row, Graphics.TOP | Graphics.LEFT);
        
        // Resets the clip to the whole game area so later drawing is not confined to this cell.
        g.setClip(0, 0, game.getWidth(), game.getHeight());
    }
}
