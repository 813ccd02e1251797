/*
 * Pairs a RecyclerView row holder with a managed peer; it forwards no callbacks, so the empty
 * method list registers the type only, and construction wraps the given row view.
 */
package dallaza;

public class DeviceVouchersListAdapter_DeviceVouchersHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVouchersListAdapter+DeviceVouchersHolder, SelfcareOoredoo.Droid", DeviceVouchersListAdapter_DeviceVouchersHolder.class, __md_methods);
	}


	public DeviceVouchersListAdapter_DeviceVouchersHolder (android.view.View view)
	{
		super (view);
		if (getClass () == DeviceVouchersListAdapter_DeviceVouchersHolder.class) {
			// The view is handed to the managed constructor, whose parameter type is named by the
			// second string.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.DeviceVouchers.DeviceVouchersListAdapter+DeviceVouchersHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	/**
	 * Grows with each added object until cleared.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
