CREATE TABLE IF NOT EXISTS [product_table] (
    [cid] INTEGER PRIMARY KEY AUTOINCREMENT,
    [id] TEXT,
    [title] TEXT,
    [audioPath] TEXT,
    [coverPath] TEXT,
    [tags] TEXT,
    [uploadState] INTEGER DEFAULT 0,
    [categoryId] TEXT
);
