package storage;

/**
 * One stored record of ProductStorage: its id and how far its generation got. Immutable; changed
 * copies come from Builder.
 */
public final class ProductRecord {

    public final String id;
    public final ProductStorage.GenerationStatus status;

    public ProductRecord(String id, ProductStorage.GenerationStatus status) {
        this.id = id;
        this.status = status;
    }

    public static final class Builder {
        public String id;
        public ProductStorage.GenerationStatus status;

        public Builder(ProductRecord record) {
            id = record.id;
            status = record.status;
        }

        public Builder setStatus(ProductStorage.GenerationStatus status) {
            this.status = status;
            return this;
        }

        public ProductRecord build() {
            return new ProductRecord(id, status);
        }
    }
}
