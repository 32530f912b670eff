// Helpers for the obravio demo: add_value feeds one assert, scale the other
typedef struct { int count; int total; } Stats;

void add_value(Stats *s, int v)
{
    s->count++;
    s->total += v;
}

int scale(int x)
{
    int r;

    r = x * 2;
    return r;
}
