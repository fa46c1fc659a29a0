// Stand-in for androidx.work.OneTimeWorkRequest (see Data): a worker class to run once, with its tags and input.
package androidx.work;

import java.util.HashSet;
import java.util.Set;

public final class OneTimeWorkRequest {
    final Class<? extends Worker> workerClass;
    final Set<String> tags;
    final Data inputData;

    private OneTimeWorkRequest(Builder b) {
        workerClass = b.workerClass;
        tags = new HashSet<>(b.tags);
        inputData = b.inputData;
    }

    public static final class Builder {
        private final Class<? extends Worker> workerClass;
        /**
         * Tags start empty here, unlike WorkManager's request builder, which adds the worker class
         * name as a tag.
         */
        private final Set<String> tags = new HashSet<>();
        private Data inputData = new Data.Builder().build();

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInputData(Data data) {
            inputData = data;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
