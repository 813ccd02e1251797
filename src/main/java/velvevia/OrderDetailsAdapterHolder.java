package velvevia;

/**
 * A view holder whose Java side only stores the view and activates its managed peer; the empty
 * method table leaves nothing to forward to native code.
 */
public class OrderDetailsAdapterHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.OrderDetailsAdapterHolder, SelfcareOoredoo.Droid", OrderDetailsAdapterHolder.class, __md_methods);
	}


	public OrderDetailsAdapterHolder (android.view.View view)
	{
		super (view);
		// Passing the view in the object array lets the managed constructor receive the same view
		// that super already stored as itemView.
		if (getClass () == OrderDetailsAdapterHolder.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.OrderDetailsAdapterHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
		if (refList != null)
			refList.clear ();
	}
}
