/*
 * An adapter built on bellelor.ObservableRecyclerAdapter_2 that overrides only getItemViewType; it
 * sends the position to native code and returns the int unchanged. Every other adapter callback
 * comes from the superclass.
 */
package velvevia;

public class ObservableFooterRecyclerAdapter_2
	extends bellelor.ObservableRecyclerAdapter_2
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getItemViewType:(I)I:GetGetItemViewType_IHandler\n" +
			"";
		// The backtick and 2 in the managed type name mark a generic type with two type
		// parameters, and this one Java class is registered for it.
		mono.android.Runtime.register ("Selfcare.Droid.Adapters.ObservableFooterRecyclerAdapter`2, SelfcareOoredoo.Droid", ObservableFooterRecyclerAdapter_2.class, __md_methods);
	}


	public ObservableFooterRecyclerAdapter_2 ()
	{
		super ();
		if (getClass () == ObservableFooterRecyclerAdapter_2.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Adapters.ObservableFooterRecyclerAdapter`2, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public int getItemViewType (int position)
	{
		// Whatever the native side returns here is the view type that RecyclerView later passes to
		// onCreateViewHolder.
		return n_getItemViewType (position);
	}

	private native int n_getItemViewType (int position);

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
