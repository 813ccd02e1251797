/*
 * Connects a RecyclerView row holder to its managed peer; the empty method list means nothing is
 * forwarded, and the constructor passes the row view to both RecyclerView and the managed side.
 */
package velvevia;

public class B2BPlanOffersHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.B2BPlanOffersHolder, SelfcareOoredoo.Droid", B2BPlanOffersHolder.class, __md_methods);
	}


	public B2BPlanOffersHolder (android.view.View view)
	{
		super (view);
		if (getClass () == B2BPlanOffersHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.B2BPlanOffersHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	/**
	 * Holds strong references to the added objects, keeping them reachable as long as this holder
	 * is.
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
