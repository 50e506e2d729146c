/*
 * Stand-in for play-services-gcm, which no registry serves: a task that repeats at its period (in
 * seconds). The alarm that runs it is inexact, so a flex is taken but not kept; the boot receiver
 * schedules it again, so it needs no persistence; and it asks for no network or charging.
 */
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {

    private final long period;

    private PeriodicTask(Builder builder) {
        super(builder.tag, builder.service);
        period = builder.period;
    }

    public long getPeriod() {
        return period;
    }

    public static class Builder {
        private String tag;
        private Class<? extends GcmTaskService> service;
        private long period;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setPeriod(long seconds) {
            this.period = seconds;
            return this;
        }

        public Builder setFlex(long seconds) {
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            return this;
        }

        /**
         * Nothing is checked here, unlike play-services-gcm, whose builder rejects a missing tag,
         * service or period.
         */
        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
