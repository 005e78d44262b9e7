/*
 * Immutable log record assembled through its Builder and rendered by toString as one text line.
 * The Builder requires module and tag, and message, detail, extra and trace id are optional.
 * getModule is the only getter.
 */
package com.yy.yylogger.model;

public class BuildLog {

    private String module;

    private String tag;

    private String message;

    private String detail;

    private String extra;

    private String traceId;


    /**
     * Reachable only through Builder.build, which passes itself in.
     */
    private BuildLog(Builder builder) {
        this.module = builder.module;
        this.tag = builder.tag;
        this.message = builder.message;
        this.detail = builder.detail;
        this.extra = builder.extra;
        this.traceId = builder.traceId;
    }

    public String getModule() {
        return this.module;
    }

    @Override
    public String toString() {
        // Null message, detail and extra are left out along with their separators. Module, tag and
        // traceId are always printed, as "null" when unset. For example, module "net", tag "io",
        // message "hi" and extra "x" give "[net,io] hi { x} traceid: null" followed by a newline.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(this.module);
        builder.append(",");
        builder.append(this.tag);
        builder.append("]");
        builder.append(" ");

        if (this.message != null) {
            builder.append(this.message);
            builder.append(" ");
        }

        if (this.detail != null) {
            builder.append("| ");
            builder.append(this.detail);
            builder.append(" ");
        }

        if (this.extra != null) {
            builder.append("{ ");
            builder.append(this.extra);
            builder.append("}");
            builder.append(" ");
        }

        builder.append("traceid: ").append(this.traceId).append("\n");

        return builder.toString();
    }

    public static class Builder {

        private String module;

        private String tag;

        private String message;

        private String detail;

        private String extra;

        private String traceId;

        public Builder(String module, String tag) {
            this.module = module;
            this.tag = tag;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        /**
         * Each call makes a new record from the builder's current values, so one builder can be
         * changed and built again.
         */
        public BuildLog build() {
            return new BuildLog(this);
        }

    }
}
