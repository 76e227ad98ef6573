/**
 * Plain value holder for a name, path, title, author, note, size and count. Getters are public
 * while setters are package-private, so only code in the same package can change a record.
 */
public class ItemRecord {
    public int getSize() {
        return size;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    void setName(String name) {
        this.name = name;
    }

    void setPath(String path) {
        this.path = path;
    }

    void setCount(int count) {
        this.count = count;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setAuthor(String author) {
        this.author = author;
    }

    void setSize(int size) {
        this.size = size;
    }

    void setNote(String note) {
        this.note = note;
    }


    private String name;
    private String path;
    private String title;
    private String author;
    private String note;
    private int size;
    private int count;

}
