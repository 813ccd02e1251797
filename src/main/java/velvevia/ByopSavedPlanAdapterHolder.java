/*
 * Registers a RecyclerView row holder with its managed peer and forwards no callbacks, since its
 * method list is empty; the single constructor wraps one row view.
 */
package velvevia;

public class ByopSavedPlanAdapterHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.ByopSavedPlanAdapterHolder, SelfcareOoredoo.Droid", ByopSavedPlanAdapterHolder.class, __md_methods);
	}


	public ByopSavedPlanAdapterHolder (android.view.View view)
	{
		super (view);
		// For a subclass instance the check fails and no activation happens in this constructor.
		if (getClass () == ByopSavedPlanAdapterHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.ByopSavedPlanAdapterHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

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
		// Does nothing when no object was ever added, since the list is then still null.
		if (refList != null)
			refList.clear ();
	}
}
