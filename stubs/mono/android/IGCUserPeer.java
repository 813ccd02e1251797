// Stand-in for the .NET for Android runtime (not rebuilt here): the interface every peer
// implements so that the runtime can keep the objects its managed twin refers to alive.
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference (Object obj);
	void monodroidClearReferences ();
}
