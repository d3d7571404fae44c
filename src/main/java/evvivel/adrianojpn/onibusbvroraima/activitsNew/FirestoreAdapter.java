/*
 * Mirrors a Firestore query into a RecyclerView adapter through a local list of snapshots that
 * only onEvent and stopListening change. The caller pairs startListening and stopListening with
 * its lifecycle, as ActivityFavoritos does in onStart and onStop. The first event after
 * registering lists every current document as ADDED, so the list is rebuilt from empty each time.
 * Subclasses read rows through getSnapshot and react through onError and onDataChanged.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

/**
 * RecyclerView adapter over the documents of a Firestore query. Between startListening and
 * stopListening it applies each snapshot's document changes to its list, notifies the matching
 * inserts, changes, moves and removals, then calls onDataChanged.
 */
public abstract class FirestoreAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements EventListener<QuerySnapshot> {

    /**
     * Fixed at construction; a null query makes startListening do nothing.
     */
    private Query mQuery;
    /**
     * Non-null only while listening, and it is also the guard that stops a second startListening
     * from registering twice.
     */
    private ListenerRegistration mRegistration;

    private ArrayList<DocumentSnapshot> mSnapshots = new ArrayList<>();

    public FirestoreAdapter(Query query) {
        mQuery = query;
    }

    @Override
    public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
        // On error no change is applied and onDataChanged is not called.
        if (e != null) {
            onError(e);
            return;
        }

        // Changes are applied in the order Firestore lists them, and each index refers to the list
        // as left by the previous change, so this order must be kept.
        for (DocumentChange change : documentSnapshots.getDocumentChanges()) {
            switch (change.getType()) {
                case ADDED:
                    mSnapshots.add(change.getNewIndex(), change.getDocument());
                    notifyItemInserted(change.getNewIndex());
                    break;
                case MODIFIED:
                    // Equal indexes mean the content changed in place; different ones mean the
                    // sort position moved. Example: old 3, new 0 removes at 3, inserts at 0,
                    // reports a move from 3 to 0, then a content change at 0.
                    if (change.getOldIndex() == change.getNewIndex()) {
                        mSnapshots.set(change.getOldIndex(), change.getDocument());
                        notifyItemChanged(change.getOldIndex());
                    } else {
                        mSnapshots.remove(change.getOldIndex());
                        mSnapshots.add(change.getNewIndex(), change.getDocument());
                        notifyItemMoved(change.getOldIndex(), change.getNewIndex());
                        notifyItemChanged(change.getNewIndex());
                    }
                    break;
                case REMOVED:
                    mSnapshots.remove(change.getOldIndex());
                    notifyItemRemoved(change.getOldIndex());
                    break;
            }
        }

        // Runs once per snapshot after all its changes, even when there were none, so subclasses
        // can switch empty-state views.
        onDataChanged();
    }

    public void startListening() {
        if (mQuery != null && mRegistration == null) {
            mRegistration = mQuery.addSnapshotListener(this);
        }
    }

    public void stopListening() {
        if (mRegistration != null) {
            mRegistration.remove();
            mRegistration = null;
        }

        // Clearing here matches the full ADDED batch that the next startListening will receive.
        mSnapshots.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSnapshots.size();
    }

    protected DocumentSnapshot getSnapshot(int index) {
        return mSnapshots.get(index);
    }

    protected void onError(FirebaseFirestoreException e) {}

    protected void onDataChanged() {}
}
