/*
 * Holds the settings that shape an AMQQueue: whether to split by priority and into how many
 * levels, how many consumer threads and pooled producers, and the per-queue limit. Instances are
 * immutable; Builder starts from defaults and builds one.
 */
package com.dallanex.mascloud.sdk.compat.core.activemq;

public class AMQQueueConfig {
    private boolean usePriority;
    /**
     * Read only when usePriority is set; the queue then creates maxPriority + 1 physical queues,
     * so 3 gives four.
     */
    private int maxPriority;
    private int consumerCount;
    /**
     * Feeds the producer pool's maxIdle setting; it does not cap how many producers may exist.
     */
    private int producerCount;
    private int queueLimit;
    private int persistentThreshold;

    public AMQQueueConfig(boolean usePriority, int maxPriority, int consumerCount, int producerCount, int queueLimit, int persistentThreshold) {
        this.usePriority = usePriority;
        this.maxPriority = maxPriority;
        this.consumerCount = consumerCount;
        this.producerCount = producerCount;
        this.queueLimit = queueLimit;
        this.persistentThreshold = persistentThreshold;
    }

    public boolean isUsePriority() {
        return usePriority;
    }

    public int getMaxPriority() {
        return maxPriority;
    }

    public int getConsumerCount() {
        return consumerCount;
    }

    public int getProducerCount() {
        return producerCount;
    }

    public int getQueueLimit() {
        return queueLimit;
    }

    public int getPersistentThreshold() {
        return persistentThreshold;
    }

    public static class Builder {
        /**
         * Read once, when Builder is first loaded.
         */
        private static final int ProcessorCount = Runtime.getRuntime().availableProcessors();

        private boolean usePriority = true;
        private int maxPriority = 3;
        private int consumerCount = 2;
        /**
         * Two producers per processor up to four processors, otherwise 8: 2 CPUs give 4, 4 give 8,
         * 16 give 8, so the default never exceeds 8.
         */
        private int producerCount = ProcessorCount > 4 ? 8 : 2 * ProcessorCount;
        /**
         * 51200, applied to each physical queue's runtime entry.
         */
        private int queueLimit = 100 * 512;
        private int persistentThreshold = 50;

        /**
         * Starts from the defaults above; each setter returns the builder so calls can be chained.
         */
        public static Builder custom() {
            return new Builder();
        }

        public AMQQueueConfig build() {
            return new AMQQueueConfig(usePriority, maxPriority, consumerCount, producerCount, queueLimit, persistentThreshold);
        }

        public Builder setUsePriority(boolean usePriority) {
            this.usePriority = usePriority;
            return this;
        }

        public Builder setMaxPriority(int maxPriority) {
            this.maxPriority = maxPriority;
            return this;
        }

        public Builder setConsumerCount(int consumerCount) {
            this.consumerCount = consumerCount;
            return this;
        }

        public Builder setProducerCount(int producerCount) {
            this.producerCount = producerCount;
            return this;
        }

        public Builder setQueueLimit(int queueLimit) {
            this.queueLimit = queueLimit;
            return this;
        }

        public Builder setPersistentThreshold(int persistentThreshold) {
            this.persistentThreshold = persistentThreshold;
            return this;
        }
    }
}
