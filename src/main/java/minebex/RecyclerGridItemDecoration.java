/*
 * Java peer for a RecyclerView item decoration whose spacing logic is in managed code.
 * RecyclerView calls getItemOffsets for each child during layout, and the call forwards to a
 * native method that fills outRect. The four-argument constructor hands spanCount, spacing,
 * includeEdge and text to the managed constructor. The Java side stores none of these values, so
 * they live only in the managed object.
 */
package minebex;

public class RecyclerGridItemDecoration
	extends androidx.recyclerview.widget.RecyclerView.ItemDecoration
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getItemOffsets:(Landroid/graphics/Rect;Landroid/view/View;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V:GetGetItemOffsets_Landroid_graphics_Rect_Landroid_view_View_Landroidx_recyclerview_widget_RecyclerView_Landroidx_recyclerview_widget_RecyclerView_State_Handler\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.RecyclerGridItemDecoration, SelfcareOoredoo.Droid.Services", RecyclerGridItemDecoration.class, __md_methods);
	}


	public RecyclerGridItemDecoration ()
	{
		super ();
		if (getClass () == RecyclerGridItemDecoration.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.RecyclerGridItemDecoration, SelfcareOoredoo.Droid.Services", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * Each Java argument is boxed into the Object array and matched by position to the four
	 * managed types in the signature string. For example, spanCount 2 becomes an Integer and
	 * includeEdge becomes a Boolean.
	 */
	public RecyclerGridItemDecoration (int spanCount, int spacing, boolean includeEdge, java.lang.String text)
	{
		super ();
		if (getClass () == RecyclerGridItemDecoration.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.RecyclerGridItemDecoration, SelfcareOoredoo.Droid.Services", "System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib:System.Boolean, System.Private.CoreLib:System.String, System.Private.CoreLib", this, new java.lang.Object[] { spanCount, spacing, includeEdge, text });
		}
	}


	/**
	 * outRect comes from RecyclerView and is read back after this returns. Since the method
	 * returns nothing, the offsets the native call writes into it are the only result.
	 */
	@Override
	public void getItemOffsets (android.graphics.Rect outRect, android.view.View view, androidx.recyclerview.widget.RecyclerView parent, androidx.recyclerview.widget.RecyclerView.State state)
	{
		n_getItemOffsets (outRect, view, parent, state);
	}

	private native void n_getItemOffsets (android.graphics.Rect outRect, android.view.View view, androidx.recyclerview.widget.RecyclerView parent, androidx.recyclerview.widget.RecyclerView.State state);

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
