/*
 * Contract for narrowing a list of bucket models to a filtered list.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.BucketModel;

import java.util.List;

public interface BucketFilter {
    List<BucketModel> filterBuckets(List<BucketModel> buckets);
}
