/*
 * A BaseAdapter whose four data and view callbacks all forward to native methods that the runtime
 * binds to the managed peer. A list widget asks getCount for the size, then calls getItem,
 * getItemId and getView for each position. The Java class keeps no item state, so the counts and
 * rows come from the managed implementation.
 */
package zendedor;

public class ShortcutSelectionAdapter
	extends android.widget.BaseAdapter
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry is native name, JNI signature and handler name; these four are the adapter
		// methods whose bodies run in managed code.
		__md_methods = 
			"n_getItem:(I)Ljava/lang/Object;:GetGetItem_IHandler\n" +
			"n_getCount:()I:GetGetCountHandler\n" +
			"n_getItemId:(I)J:GetGetItemId_IHandler\n" +
			"n_getView:(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;:GetGetView_ILandroid_view_View_Landroid_view_ViewGroup_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Sections.Common.StickyShortcutMenu.ShortcutSelectionAdapter, SelfcareOoredoo.Droid", ShortcutSelectionAdapter.class, __md_methods);
	}


	public ShortcutSelectionAdapter ()
	{
		super ();
		if (getClass () == ShortcutSelectionAdapter.class) {
			// The empty type list selects the managed no-argument constructor.
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.Common.StickyShortcutMenu.ShortcutSelectionAdapter, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public java.lang.Object getItem (int position)
	{
		// No range check happens on the Java side; a position outside the data reaches the managed
		// implementation unchanged.
		return n_getItem (position);
	}

	private native java.lang.Object n_getItem (int position);


	@Override
	public int getCount ()
	{
		return n_getCount ();
	}

	private native int n_getCount ();


	@Override
	public long getItemId (int position)
	{
		return n_getItemId (position);
	}

	private native long n_getItemId (int position);


	@Override
	public android.view.View getView (int position, android.view.View convertView, android.view.ViewGroup parent)
	{
		// convertView may be null when the list has no recycled row to offer; it is passed through
		// so the managed code decides whether to reuse it.
		return n_getView (position, convertView, parent);
	}

	private native android.view.View n_getView (int position, android.view.View convertView, android.view.ViewGroup parent);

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
