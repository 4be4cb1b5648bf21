package evtalix.hidefiles.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import evtalix.hidefiles.model.ApplicationModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ApplicationLoader extends AsyncTaskLoader<List<ApplicationModel>> {

    private List<ApplicationModel> savedItems;
  	Hashtable<String, String> hashLockedApps;
  	
  	 /**
     * Constructor.
     */
    public ApplicationLoader(Context context, Hashtable<String, String> hashLockedApps) {

        super(context);
        
        this.hashLockedApps = hashLockedApps;        
        
        
    }

    /**
     * Delivers the saved list, or starts the asynchronous load.
     */
    @Override
    protected void onStartLoading() {

        if (savedItems != null) {
            // if a data is saved, set the saved list and don't load list again.
            deliverResult(savedItems);
        } else {
            // loading the data for the first time.
            forceLoad();
        }
    }

    /**
     * Called on a worker thread to load data.
     */
    @Override
    public List<ApplicationModel> loadInBackground() {

    	PackageManager pm = getContext().getPackageManager();
    	//get a list of installed apps.
    	List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
    	
    	ArrayList<ApplicationModel> res = new ArrayList<ApplicationModel>();
    	for (ApplicationInfo packageInfo : packages) {
    		if(pm.getLaunchIntentForPackage(packageInfo.packageName) != null && !pm.getLaunchIntentForPackage(packageInfo.packageName).equals("")){
    			ApplicationModel appModel = new ApplicationModel();
    			appModel.setApplicationName(packageInfo.loadLabel(pm).toString());
    			appModel.setPackageName(packageInfo.packageName);
    			appModel.setIcon(packageInfo.loadIcon(pm));
    			appModel.setIsSelected(hashLockedApps.contains(appModel.getPackageName()));
    			
    			if(appModel.isSelected() && res.size() > 0)
    				res.add(0, appModel);
    			else
    				res.add(appModel);
    		}
    	}
    	
    	return res;
    }

    /**
     * When saving the result set by loadInBackground.
     */
    @Override
    public void deliverResult(List<ApplicationModel> data) {

        // save the list that is returned.
        savedItems = data;
        super.deliverResult(data);
    }
}
