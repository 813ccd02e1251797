/*
 * A concrete RecyclerView holder derived from BaseViewHolder; the Java side only carries the item
 * view and the link to the managed peer, which holds any item logic.
 */
package fenmebex;

public class PaymentMethodDialogViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.PaymentMethodDialogViewHolder, SelfcareOoredoo.Droid.Services", PaymentMethodDialogViewHolder.class, __md_methods);
	}

	public PaymentMethodDialogViewHolder (android.view.View view)
	{
		super (view);
		// Both superclass constructors run first and skip their Activate calls, so the peer is
		// created once, here, after the ViewHolder already wraps the view.
		if (getClass () == PaymentMethodDialogViewHolder.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.PaymentMethodDialogViewHolder, SelfcareOoredoo.Droid.Services", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
		if (refList != null)
			refList.clear ();
	}
}
