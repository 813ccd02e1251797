/*
 * Java stories listener that passes three events, complete, next and previous, to managed code.
 * The static block registers one native method per event. The constructor activates the managed
 * peer only for an instance of exactly this class. Each public callback calls its native
 * counterpart with no arguments and keeps no local state.
 */
package mono.jp.shts.android.storiesprogressview;

public class StoriesProgressView_StoriesListenerImplementor
	implements
		mono.android.IGCUserPeer,
		jp.shts.android.storiesprogressview.StoriesProgressView.StoriesListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// One line per native method below. The names and signatures must match the declarations
		// for registration to bind them.
		__md_methods = 
			"n_onComplete:()V:GetOnCompleteHandler:JP.Shts.Android.Storiesprogressview.StoriesProgressView/IStoriesListenerInvoker, StoryLibrary\n" +
			"n_onNext:()V:GetOnNextHandler:JP.Shts.Android.Storiesprogressview.StoriesProgressView/IStoriesListenerInvoker, StoryLibrary\n" +
			"n_onPrev:()V:GetOnPrevHandler:JP.Shts.Android.Storiesprogressview.StoriesProgressView/IStoriesListenerInvoker, StoryLibrary\n" +
			"";
		mono.android.Runtime.register ("JP.Shts.Android.Storiesprogressview.StoriesProgressView+IStoriesListenerImplementor, StoryLibrary", StoriesProgressView_StoriesListenerImplementor.class, __md_methods);
	}


	public StoriesProgressView_StoriesListenerImplementor ()
	{
		if (getClass () == StoriesProgressView_StoriesListenerImplementor.class)
			mono.android.TypeManager.Activate ("JP.Shts.Android.Storiesprogressview.StoriesProgressView+IStoriesListenerImplementor, StoryLibrary", "", this, new java.lang.Object[] {  });
	}


	public void onComplete ()
	{
		n_onComplete ();
	}

	private native void n_onComplete ();


	public void onNext ()
	{
		n_onNext ();
	}

	private native void n_onNext ();


	public void onPrev ()
	{
		n_onPrev ();
	}

	private native void n_onPrev ();

	/**
	 * Used only by the two reference methods; the callbacks never touch it.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
