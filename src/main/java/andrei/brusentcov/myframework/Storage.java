/*
 * Holds one typed data object, read from and written to an AndroidStorageProvider under the class
 * name as key. GetData loads lazily; when nothing is stored, an instance from the no-argument
 * constructor is used.
 */
package andrei.brusentcov.myframework;

import andrei.brusentcov.common.android.AndroidStorageProvider;

import android.content.Context;

public class Storage<Data> {
	
	public final AndroidStorageProvider androidStorageProvider;
	private final Class<Data> dataType;
	private Data data;

	public Storage(Context context, String appPreferensesName, Class<Data> dataType){
		this.androidStorageProvider = new AndroidStorageProvider(context, appPreferensesName);
		this.dataType = dataType;
	}
	
	public void LoadData() {
		data = loadData();
	}
	
	public Data GetData() {
		if(data == null){
			LoadData();
		}
		return data;
	}
	
	private Data loadData() {
		Data data = androidStorageProvider.get(dataType.getName(), dataType);
		if(data == null) {
			try {
				data = dataType.newInstance();
			} catch (Exception e) {			}
		}
		
		// Reached when nothing was stored and instantiation threw, since that exception is caught
		// above.
		if(data == null) throw new IllegalStateException();
		return data;		
	}
	
	public void SaveData() {		
		// Needs a prior load, because data is null until then.
		androidStorageProvider.put(data.getClass().getName(), data);
	}
}
