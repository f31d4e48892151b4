/*
 * Holds an id range given at construction, two replaceable info references and five int-keyed
 * SparseArrays, all created empty. Nothing here fills the arrays or checks ids against minId and
 * maxId.
 */
package unnamed;

import android.util.SparseArray;

public final class ViewCache
{
    public PrimaryInfo primary;
    public SecondaryInfo secondary;
    public final int minId;
    public final int maxId;
    public final SparseArray layers;
    public final SparseArray sections;
    public final SparseArray nodes;
    public final SparseArray bindings;
    public final SparseArray handles;
    
    public ViewCache(final int minId, final int maxId) {
        this.minId = minId;
        this.maxId = maxId;
        this.layers = new SparseArray();
        this.sections = new SparseArray();
        this.nodes = new SparseArray();
        this.bindings = new SparseArray();
        this.handles = new SparseArray();
    }
}
