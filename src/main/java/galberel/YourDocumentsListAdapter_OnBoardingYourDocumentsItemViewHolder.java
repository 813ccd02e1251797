/*
 * Wraps a single item view as a RecyclerView holder; when built directly, it also creates a
 * managed peer that receives the same view.
 */
package galberel;

public class YourDocumentsListAdapter_OnBoardingYourDocumentsItemViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Base.YourDocumentsListAdapter+OnBoardingYourDocumentsItemViewHolder, SelfcareOoredoo.Droid", YourDocumentsListAdapter_OnBoardingYourDocumentsItemViewHolder.class, __md_methods);
	}


	public YourDocumentsListAdapter_OnBoardingYourDocumentsItemViewHolder (android.view.View view)
	{
		// The view must not be null, because the RecyclerView.ViewHolder constructor rejects null
		// with an IllegalArgumentException before any peer exists.
		super (view);
		if (getClass () == YourDocumentsListAdapter_OnBoardingYourDocumentsItemViewHolder.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Base.YourDocumentsListAdapter+OnBoardingYourDocumentsItemViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}

	/**
	 * This is the same lazy reference list the adapters use, and it keeps added objects alive for
	 * as long as the holder is.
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
