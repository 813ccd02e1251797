/*
 * Wraps one row view of a history list so a managed peer can hold it. The class overrides no
 * methods. Its only work is activating the peer from the constructor and keeping references alive
 * through refList.
 */
package jalrivik;

public class NojoomHistoryAdapter_NojoomHistoryItemViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Empty because no Java method here is routed to managed code; the registration still
		// links this class to its managed type.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.NojoomHistoryAdapter+NojoomHistoryItemViewHolder, SelfcareOoredoo.Droid", NojoomHistoryAdapter_NojoomHistoryItemViewHolder.class, __md_methods);
	}


	public NojoomHistoryAdapter_NojoomHistoryItemViewHolder (android.view.View itemView)
	{
		// RecyclerView's ViewHolder rejects a null itemView, so the row view must exist before
		// this is built.
		super (itemView);
		if (getClass () == NojoomHistoryAdapter_NojoomHistoryItemViewHolder.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryAdapter+NojoomHistoryItemViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { itemView });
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
