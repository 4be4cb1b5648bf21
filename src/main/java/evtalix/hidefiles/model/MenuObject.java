package evtalix.hidefiles.model;

import android.graphics.drawable.Drawable;

/**
 * An entry of the main menu. The id tells MainMenu which screen to open.
 */
public class MenuObject {

	private int id;
	private Drawable image;
	private String name;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public Drawable getImage() {
		return image;
	}
	public void setImage(Drawable image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
