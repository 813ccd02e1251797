/*
 * Java peer for a RecyclerView row holder. Loading the class registers it with the Mono runtime,
 * and the constructor creates the managed holder for the given row view, where all its behaviour
 * lives.
 */
package jallarel;

public class NumberSumamryViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.NumberSumamryViewHolder, SelfcareOoredoo.Droid", NumberSumamryViewHolder.class, __md_methods);
	}


	public NumberSumamryViewHolder (android.view.View itemView)
	{
		super (itemView);
		if (getClass () == NumberSumamryViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.NumberSumamryViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { itemView });
		}
	}

	/**
	 * Keeps Java objects referenced from the managed peer reachable; it is created lazily and
	 * emptied by monodroidClearReferences.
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
