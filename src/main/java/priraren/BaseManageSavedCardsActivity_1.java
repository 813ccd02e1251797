/*
 * Java peer for a managed activity type that adds no callbacks of its own, since its method table
 * is empty. The static block registers the class with the Mono runtime when the class loads. Each
 * constructor chains to the superclass and then asks the type manager to build the matching
 * managed object. refList holds objects the runtime passes in so they stay reachable from Java.
 */
package priraren;

public class BaseManageSavedCardsActivity_1
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Base.BaseManageSavedCardsActivity`1, SelfcareOoredoo.Droid", BaseManageSavedCardsActivity_1.class, __md_methods);
	}


	public BaseManageSavedCardsActivity_1 ()
	{
		super ();
		// Only an instance of exactly this class activates here; a subclass constructor runs its
		// own activation, so this check stops a second managed object being made for one Java
		// object.
		if (getClass () == BaseManageSavedCardsActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseManageSavedCardsActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}

	public BaseManageSavedCardsActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseManageSavedCardsActivity_1.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Base.BaseManageSavedCardsActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	private java.util.ArrayList refList;
	@java.lang.Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@java.lang.Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
