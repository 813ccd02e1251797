/*
 * Wraps the header row of a payment history list for a .NET view-holder type; it registers the
 * class when the class loads and activates the managed peer with the row View after the base
 * RecyclerView.ViewHolder stores that View.
 */
package jalrivik;

public class InvoicesPaymentListAdapter_PaymentHistoryHeaderViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.InvoicesPaymentListAdapter+PaymentHistoryHeaderViewHolder, SelfcareOoredoo.Droid", InvoicesPaymentListAdapter_PaymentHistoryHeaderViewHolder.class, __md_methods);
	}


	public InvoicesPaymentListAdapter_PaymentHistoryHeaderViewHolder (android.view.View itemView)
	{
		super (itemView);
		// A subclass fails this test, so it does not activate this managed type on top of its own.
		if (getClass () == InvoicesPaymentListAdapter_PaymentHistoryHeaderViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InvoicesPaymentListAdapter+PaymentHistoryHeaderViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { itemView });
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
