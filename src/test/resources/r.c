int printf(const char *, ...);
typedef int (*Op)(int, int);
struct P { int x, y; unsigned f : 3; };
enum E { R = 1, G, B = 5 };
static int add(int a, int b) { return a + b; }
static int mul(int a, int b) { return a * b; }
int arr[3] = { 1, 2, 3 };
int main(void)
{
	Op ops[2] = { add, mul };
	struct P p = { 1, 2, 3 };
	struct P *pp = &p;
	int i, s = 0;
	char *c = "ab";
	for (i = 0; i < 3; i++)
		s += ops[i % 2](arr[i], (int) sizeof(short));
	printf("%d\n", s);
	do { s -= 1; } while (s > 20);
	while (s < 0) s++;
	s = s > 5 ? s << 1 : -s;
	printf("%d\n", s);
	pp->y = (s & 7) | (p.x ^ 2);
	i = --s;
	s = (i, p.y) * 3 / 2 % 5 + c[1] - 'a' + G + !0 + ~(-1) + (pp->f % 2) + (s >> 1) + i;
	printf("%d %d\n", s, (s != 3 && s >= 1 || s <= 0) + (s < 2) + (s == 4) + i--);
	switch (s % 3) { case 0: s++; break; case 1: s += 2; default: s--; }
	return s & 63;
}
