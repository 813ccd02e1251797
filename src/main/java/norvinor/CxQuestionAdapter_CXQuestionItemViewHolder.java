/*
 * Wraps a RecyclerView view holder for the question adapter so a managed peer can work with the
 * item view. It registers no callbacks and only activates the peer with the view it is built from.
 */
package norvinor;

public class CxQuestionAdapter_CXQuestionItemViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// No methods are overridden, so the table has no entries and registration only ties this
		// class to its managed type.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.CxQuestionAdapter+CXQuestionItemViewHolder, SelfcareOoredoo.Droid", CxQuestionAdapter_CXQuestionItemViewHolder.class, __md_methods);
	}


	public CxQuestionAdapter_CXQuestionItemViewHolder (android.view.View view)
	{
		super (view);
		// The view goes both to RecyclerView.ViewHolder, which rejects null, and to the managed
		// peer as its single argument.
		if (getClass () == CxQuestionAdapter_CXQuestionItemViewHolder.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.HelpAndSupport.RaiseOrTrackTicketAfterLogin.CxQuestionAdapter+CXQuestionItemViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
