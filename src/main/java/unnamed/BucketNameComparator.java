/*
 * Orders bucket models by folder name and is used by BucketLoadTask when sorting folders.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.BucketModel;

import java.util.Comparator;

class BucketNameComparator implements Comparator{

    final BucketLoadTask task;

    BucketNameComparator(BucketLoadTask paramBucketLoadTask){
        this.task = paramBucketLoadTask;
    }

    public int compareBuckets(BucketModel paramBucketModel1, BucketModel paramBucketModel2){
        // String.compareTo is case-sensitive, so "Zoo" sorts before "apps".
        return paramBucketModel1.getDirName().compareTo(paramBucketModel2.getDirName());
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2){
        return compareBuckets((BucketModel)paramObject1, (BucketModel)paramObject2);
    }
}
