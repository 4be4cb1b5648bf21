/*
 * Mutable holder for one app's label, package name, icon and lock state, set and read only through
 * its accessors.
 */
package evtalix.hidefiles.model;

import android.graphics.drawable.Drawable;

/**
 * An installed launchable app in the app lock list; selected means locked.
 */
public class ApplicationModel {

	private String applicationName;
	private String packageName;
	private Drawable icon;
	/**
	 * Starts false, so a newly built model counts as unlocked until setIsSelected(true) is called.
	 */
	private boolean isSelected;

	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isSelected() {
		return isSelected;
	}
	/**
	 * The setter is named setIsSelected while the getter is isSelected; callers must use these
	 * exact names.
	 */
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
