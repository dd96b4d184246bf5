// Stand-in for androidx.room.EmptyResultSetException of room-rxjava2, which no registry serves here.
// The generated DAOs throw it when a query behind a Single finds no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
