// Demo for obravio: two asserts, each on its own variables
#ifndef N
#define N 4
#endif

typedef struct { int count; int total; } Stats;

void assert(int);
void add_value(Stats *s, int v);
int scale(int x);

int main(void)
{
    Stats st;
    int i;
    int kind = 2;
    int code = 0;
    int tries = 0;

    st.count = 0;
    st.total = 0;
    for (i = 0; i < N; i++) {
        add_value(&st, i);
    }
    switch (kind) {
    case 1:
        code = 10;
        break;
    case 2:
        code = scale(kind);
        break;
    default:
        code = -1;
    }
retry:
    tries++;
    if (tries < 3)
        goto retry;
    assert(st.count == N);
    assert(code > tries);
    return 0;
}
